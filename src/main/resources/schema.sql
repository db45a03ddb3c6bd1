-- Schema the program's SQL works on.
create table ativo (
	cod_ativo integer primary key,
	sigla varchar(20) not null
);

create table historico_ativo (
	cod_ativo integer not null,
	data date not null,
	abertura real,
	fechamento real,
	min_dia real,
	max_dia real,
	media_dia real,
	volume bigint,
	ifr real,
	macd real,
	macd_caracteristica real,
	obv bigint,
	mediamenor real,
	mediamaior real,
	mediasmoveis real,
	ramo integer,
	primary key (cod_ativo, data)
);

create table tempo_real (
	cod_ativo integer primary key,
	data_altera date,
	hora_altera time,
	volume_parcial bigint,
	abertura real,
	ultima_cotacao real,
	media_dia_parcial real,
	min_dia_parcial real,
	max_dia_parcial real,
	fechamento_ant real
);

create table rede (
	descricao varchar(100) primary key,
	padrao oid
);
