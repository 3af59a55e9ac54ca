interface GameInterface {
}
